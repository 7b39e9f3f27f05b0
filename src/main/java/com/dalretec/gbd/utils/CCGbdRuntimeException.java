/*
 * An unchecked engine failure, with or without a cause, so callers need not declare it.
 */
package com.dalretec.gbd.utils;

/** Unchecked failure inside the engine. */
public class CCGbdRuntimeException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public CCGbdRuntimeException(String message) {
		super(message);
	}

	public CCGbdRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}
}
