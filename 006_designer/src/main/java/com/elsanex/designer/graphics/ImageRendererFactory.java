package com.elsanex.designer.graphics;

import org.eclipse.core.runtime.Platform;

/** makes an appropriate renderer and caches it */
public final class ImageRendererFactory {
	
	/** instance */
	private static ImageRenderer instance;
		
	/** responds with the same renderer each time */
	public static synchronized ImageRenderer getRenderer() {
		// Creation runs under the class lock, so only one renderer is ever made and the native
		// library is loaded at most once.
		if (instance == null) {
			instance = createRenderer();
		}
	    return instance;
	}

	/** Constructs a new renderer: native on 32-bit Windows, software otherwise */
	private static ImageRenderer createRenderer() {
		// The native path is used only for Windows on x86; every other OS or architecture uses the
		// software renderer.
		if (Platform.getOS().equals(Platform.OS_WIN32) && Platform.getOSArch().equals("x86")) {
			return new Win32ImageRenderer();
		}
		else {
			return new SoftwareImageRenderer();
		}
	}
}
