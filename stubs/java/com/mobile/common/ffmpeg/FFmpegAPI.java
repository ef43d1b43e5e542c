/*
 * Stand-in for the native ffmpeg codec (a renderer, not rebuilt). It runs no codec: for a command
 * "... -i input ... output" it copies the first input file to the output path, which is what a
 * stream copy into the same container gives, and reports 0; with no readable input or no output it
 * reports 1. The listener is called before exec returns.
 */
package com.mobile.common.ffmpeg;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FFmpegAPI {

	public interface OnExecListener {
		void onExecuted(int ret);
	}

	public static void exec(String[] args, OnExecListener listener) {
		int ret = run(args);
		if (listener != null) {
			listener.onExecuted(ret);
		}
	}

	private static int run(String[] args) {
		if (args == null || args.length < 2) {
			return 1;
		}
		String input = null;
		for (int i = 0; i < args.length - 1; i++) {
			if ("-i".equals(args[i])) {
				input = args[i + 1];
				break;
			}
		}
		String output = args[args.length - 1];
		if (input == null || output.equals(input) || !new File(input).isFile()) {
			return 1;
		}
		try (InputStream in = new FileInputStream(input); OutputStream out = new FileOutputStream(output)) {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return 0;
		} catch (IOException e) {
			return 1;
		}
	}
}
