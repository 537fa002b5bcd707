/*
 * Supplies the main screen's tab list through one shared, stateless factory instance. Each get
 * delegates to MainActivityModule.provideTabs and so returns a new list.
 */
package com.dalvevio.msp.main.di.module;

import com.calvatra.tablayout.entity.TabEntity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.ArrayList;

public final class TabsFactory implements Factory<ArrayList<TabEntity>> {

  public TabsFactory() {
  }

  @Override
  public ArrayList<TabEntity> get() {
    return createTabs();
  }

  public ArrayList<TabEntity> createTabs() {
    return provideTabs();
  }

  /**
   * The holder class is initialized on the first create call, and JVM class initialization creates
   * INSTANCE only once across threads.
   */
  private static final class InstanceHolder {
    private static final TabsFactory INSTANCE = new TabsFactory();
  }

  public static TabsFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * A null result from the module throws NullPointerException with this message.
   */
  public static ArrayList<TabEntity> provideTabs() {
    return Preconditions.checkNotNull(
        MainActivityModule.provideTabs(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
