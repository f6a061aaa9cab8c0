package com.telsavo;

public final class R {
  private R() {
  }
}
