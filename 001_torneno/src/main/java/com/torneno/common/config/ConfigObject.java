package com.torneno.common.config;

/**
 * A start-up object. ConfigObjectRepository creates each ConfigObject class once with its no-arg
 * constructor, gives it the resource loader and then calls {@link #finish()}.
 */
public abstract class ConfigObject {

  private volatile ResourceLoader loader;

  protected ConfigObject() {
  }

  /** Called once after creation. Subclasses override it to do their start-up work. */
  public void finish() throws Exception {
  }

  /**
   * The loader given by the repository; for an object created directly, the repository's loader.
   */
  protected ResourceLoader getLoader() {
    ResourceLoader current = loader;
    return current != null ? current : ConfigObjectRepository.getInstance().getLoader();
  }

  void setLoader(ResourceLoader loader) {
    this.loader = loader;
  }
}
