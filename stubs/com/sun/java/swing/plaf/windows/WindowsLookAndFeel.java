package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Stand-in for the Windows look and feel, which only Windows Java runtimes have: Metal under the
 * name that Softphone.init() asks for.
 */
public class WindowsLookAndFeel extends MetalLookAndFeel {

	public String getName() {
		return "Windows";
	}

	public String getID() {
		return "Windows";
	}
}
