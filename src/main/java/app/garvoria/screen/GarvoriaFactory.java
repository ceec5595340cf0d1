package app.garvoria.screen;

import app.framework.core.runtime.factory.ComponentFactory;
import app.framework.core.runtime.render.RenderContext;

import java.io.IOException;

/**
 * Stateless singleton whose private constructor keeps INSTANCE the only one. Creation is delegated
 * to GarvoriaScreenActivity.parseTree.
 */
public final class GarvoriaFactory implements ComponentFactory {
  public static final GarvoriaFactory INSTANCE = new GarvoriaFactory();

  private GarvoriaFactory() {}

  @Override
  public final Object create(RenderContext context) throws IOException {
    return GarvoriaScreenActivity.parseTree(context);
  }
}
