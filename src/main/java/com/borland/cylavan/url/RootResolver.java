/*
 * Resolves the first URL segment by registering the words Project, Type, User and Group against
 * their resolvers. Its own lookup methods return null, false or -1, since the root lists no items
 * of its own.
 */
package com.borland.cylavan.url;

/**
 * Resolves the root of the URL.
 * 
 */

class RootResolver extends AbstractResolver {
  /**
   * These are static, so every RootResolver registers the same four resolver instances.
   */
  private static Resolver USER_RESOLVER = new UserResolver();
  private static Resolver GROUP_RESOLVER = new GroupResolver();
  private static Resolver TYPE_RESOLVER = new TypeResolver();
  private static Resolver PROJECT_RESOLVER = new ProjectResolver();

  public RootResolver() {
    register("Project", PROJECT_RESOLVER);
    register("Type", TYPE_RESOLVER);
    register("User", USER_RESOLVER);
    register("Group", GROUP_RESOLVER);
  }

  public Object[] getChoices(Object parent) {
    return null;
  }

  public boolean sameName(Object item, Segment segment) {
    return false;
  }

  public int getID(Object item) {
    return -1;
  }

  public String nameNotFoundMessage() {
    return null;
  }

  public String idNotFoundMessage() {
    return null;
  }
}
