// Stand-in for the Smaato SDK's Config, written for this project: the settings SmaatoSdk.init receives.
package com.smaato.sdk.core;

import com.smaato.sdk.core.log.LogLevel;

/**
 * Builder gathers a log level (default INFO) and an HTTPS-only flag (default false) into Config,
 * which SmaatoSdk.init reads.
 */
public final class Config {
    final LogLevel logLevel;
    final boolean httpsOnly;

    private Config(LogLevel logLevel, boolean httpsOnly) {
        this.logLevel = logLevel;
        this.httpsOnly = httpsOnly;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private LogLevel m_logLevel = LogLevel.INFO;
        private boolean m_httpsOnly;

        public Builder setLogLevel(LogLevel logLevel) {
            m_logLevel = logLevel;
            return this;
        }

        public Builder setHttpsOnly(boolean httpsOnly) {
            m_httpsOnly = httpsOnly;
            return this;
        }

        public Config build() {
            return new Config(m_logLevel, m_httpsOnly);
        }
    }
}
