package com.brarofen.log;

/**
 * Hands out the process's one reporter.
 */
public class LogReporterFactory {

  private static final LogReporter reporter = new LogReporter();

  public static LogReporter getReporter() {
    return reporter;
  }
}
