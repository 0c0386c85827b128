/*
 * Callbacks receiving the RenderState and a momentary flag on show and hide.
 */
package garralin.core;

import dk.lantevik.opengl.RenderState;

public interface SceneListener {

    void onShow(RenderState state, boolean momentary);

    void onHide(RenderState state, boolean momentary);
}
