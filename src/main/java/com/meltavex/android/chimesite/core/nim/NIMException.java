/*
 * Unchecked exception that carries a NIM status code; NimSessionManager also uses 404 when a fetch
 * succeeds but returns no user.
 */
package com.meltavex.android.chimesite.core.nim;

/**
 * A NIM call that answered with a code other than 200. ErrorConverter maps it by its code.
 */
public class NIMException extends RuntimeException {
  private final int code;

  public NIMException(int code, String message, Throwable cause) {
    super(message, cause);
    this.code = code;
  }

  public int getCode() {
    return code;
  }
}
