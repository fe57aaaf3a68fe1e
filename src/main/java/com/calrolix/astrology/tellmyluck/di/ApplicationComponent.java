/*
 * Empty singleton-scoped type that AppComponent implements and ActivityComponent's builder
 * requires.
 */
package com.calrolix.astrology.tellmyluck.di;

import javax.inject.Singleton;

@Singleton
public interface ApplicationComponent {
}
