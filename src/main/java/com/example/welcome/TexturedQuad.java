/*
 * Builds four textured rectangles in client-side vertex arrays once at construction, and draw then
 * binds one texture per rectangle and renders each as a triangle strip. Positions are extents of
 * 1024, 1280 and 1536 divided by BackgroundRenderer.sampleSize. They form two tiles stacked in a
 * left column and two in a right column.
 */
package com.example.welcome;

import android.opengl.GLES10;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

class TexturedQuad {
	private FloatBuffer vertexBuffer;
	private FloatBuffer texCoordBuffer;
	private ShortBuffer indexBuffer;
	/**
	 * Sixteen vertices make four rectangles of four vertices each; draw relies on this grouping
	 * through its 4 * i offsets.
	 */
	private static int vertexCount = 16;

	public TexturedQuad() {
		// Two floats of four bytes per vertex give 128 bytes; the GL pointer calls read these
		// direct buffers in native byte order.
		ByteBuffer vbb = ByteBuffer.allocateDirect(vertexCount * 2 * 4);
		vbb.order(ByteOrder.nativeOrder());
		vertexBuffer = vbb.asFloatBuffer();
		ByteBuffer tbb = ByteBuffer.allocateDirect(vertexCount * 2 * 4);
		tbb.order(ByteOrder.nativeOrder());
		texCoordBuffer = tbb.asFloatBuffer();
		ByteBuffer ibb = ByteBuffer.allocateDirect(vertexCount * 2);
		ibb.order(ByteOrder.nativeOrder());
		indexBuffer = ibb.asShortBuffer();
		// Each rectangle repeats the texture corners (0,0), (1,0), (0,1), (1,1), matching the
		// corner order of its positions below.
		float textureCoords[] = { 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f,
				1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f,
				0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f,
				0.0f, 0.0f, 1.0f, 1.0f, 1.0f };
		// With s = sampleSize, vertices 0 to 3 span x 0 to 1024/s and y 0 to 1024/s, and vertices
		// 4 to 7 span y 1024/s to 1280/s over the same x. Vertices 8 to 15 cover x 1024/s to
		// 1536/s, upper band first, then lower.
		float objectCoords[] = {
				0.0f,
				0.0f,
				1024 / BackgroundRenderer.sampleSize,
				0.0f,
				0.0f,
				1024 / BackgroundRenderer.sampleSize,
				1024 / BackgroundRenderer.sampleSize,
				1024 / BackgroundRenderer.sampleSize,
				0.0f,
				1024 / BackgroundRenderer.sampleSize,
				1024 / BackgroundRenderer.sampleSize,
				1024 / BackgroundRenderer.sampleSize,
				0.0f,
				1280 / BackgroundRenderer.sampleSize,
				1024 / BackgroundRenderer.sampleSize,
				1280 / BackgroundRenderer.sampleSize,
				1024 / BackgroundRenderer.sampleSize,
				1024 / BackgroundRenderer.sampleSize,
				1536 / BackgroundRenderer.sampleSize,
				1024 / BackgroundRenderer.sampleSize,
				1024 / BackgroundRenderer.sampleSize,
				1280 / BackgroundRenderer.sampleSize,
				1536 / BackgroundRenderer.sampleSize,
				1280 / BackgroundRenderer.sampleSize,
				1024 / BackgroundRenderer.sampleSize, 0.0f,
				1536 / BackgroundRenderer.sampleSize, 0.0f,
				1024 / BackgroundRenderer.sampleSize,
				1024 / BackgroundRenderer.sampleSize,
				1536 / BackgroundRenderer.sampleSize,
				1024 / BackgroundRenderer.sampleSize };
		for (int i = 0; i < vertexCount; i++) {
			for (int j = 0; j < 2; j++) {
				vertexBuffer.put(objectCoords[i * 2 + j]);
			}
		}
		for (int i = 0; i < vertexCount; i++) {
			for (int j = 0; j < 2; j++) {
				texCoordBuffer.put(textureCoords[i * 2 + j]);
			}
		}
		for (int i = 0; i < vertexCount; i++) {
			indexBuffer.put((short) i);
		}
		// The puts advanced each position to the end, and the GL pointer calls read from the
		// current position, so all three are rewound.
		vertexBuffer.position(0);
		texCoordBuffer.position(0);
		indexBuffer.position(0);
	}

	public void draw(GL10 gl) {
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		GLES10.glVertexPointer(2, GLES10.GL_FLOAT, 0, vertexBuffer);
		GLES10.glEnable(GLES10.GL_TEXTURE_2D);
		GLES10.glTexCoordPointer(2, GLES10.GL_FLOAT, 0, texCoordBuffer);
		// Rectangle i uses vertices 4i to 4i+3 with texture BackgroundRenderer.textureIds[i];
		// corner order (0,0), (w,0), (0,h), (w,h) makes the strip's two triangles cover it.
		for (int i = 0; i < 4; i++) {
			GLES10.glEnable(GLES10.GL_TEXTURE_2D);
			gl.glBindTexture(GLES10.GL_TEXTURE_2D,
					BackgroundRenderer.textureIds[i]);
			gl.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 4 * i, 4);
		}
		gl.glDisable(GLES10.GL_TEXTURE_2D);
		gl.glDisableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GLES10.GL_VERTEX_ARRAY);
		// Resets whichever matrix mode is current to identity once the four rectangles are drawn.
		gl.glLoadIdentity();
	}
}
