package app.framework.core.runtime.factory;

import app.framework.core.runtime.render.RenderContext;

import java.io.IOException;

/**
 * Reads one model from the value the reader stands on.
 */
public interface ComponentFactory {
    Object create(RenderContext renderContext) throws IOException;
}
