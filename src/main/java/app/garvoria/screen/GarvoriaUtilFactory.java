/*
 * Stateless singleton component factory whose create passes the render context straight to
 * ComponentUtils.create. Its private constructor keeps INSTANCE the only instance.
 */
package app.garvoria.screen;

import app.framework.core.runtime.components.ComponentUtils;
import app.framework.core.runtime.factory.ComponentFactory;
import app.framework.core.runtime.render.RenderContext;

import java.io.IOException;

public final class GarvoriaUtilFactory implements ComponentFactory {
  public static final GarvoriaUtilFactory INSTANCE = new GarvoriaUtilFactory();

  private GarvoriaUtilFactory() {}

  @Override
  public final Object create(RenderContext renderContext) throws IOException {
    return ComponentUtils.create(renderContext);
  }
}
