// Stand-in for the Smaato SDK's LogLevel, written for this project.
package com.smaato.sdk.core.log;

public enum LogLevel { INFO }
