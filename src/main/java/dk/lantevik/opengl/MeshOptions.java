package dk.lantevik.opengl;

import javax.microedition.khronos.opengles.GL10;

/**
 * Options shared by the meshes of one GL context. Meshes draw from client-side buffers, so the
 * context holds nothing of theirs: there is nothing to load, flush or release.
 */
public final class MeshOptions {

	public MeshOptions() {
	}

	public void loadGl(GL10 gl) {
	}

	public void drawFrame(GL10 gl) {
	}

	public void release() {
	}
}
