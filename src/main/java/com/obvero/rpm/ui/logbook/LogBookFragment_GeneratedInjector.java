/*
 * Declares the entry point Hilt uses to fill a LogBookFragment's injected members.
 */
package com.obvero.rpm.ui.logbook;

public interface LogBookFragment_GeneratedInjector {
  void injectLogBookFragment(LogBookFragment logBookFragment);
}
