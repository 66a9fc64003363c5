/*
 * Adds a withOption step to OptionsBase that returns OptionsBuilder, so calls can chain.
 */
package app.config;

import app.options.OptionsBase;
import app.deeplink.DeepLinkRoute;

public interface OptionsBuilder extends OptionsBase {

  OptionsBuilder withOption(String option, DeepLinkRoute deepLinkRoute);
}
