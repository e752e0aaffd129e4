/*
 * Unchecked exception that carries only a detail message.
 */
package com.zentafen.crashkeep;

/**
 * 异常包装类
 *
 */
final class GlobalCrashKeepException extends RuntimeException {

	public GlobalCrashKeepException(String detailMessage) {
		super(detailMessage);
	}
}
