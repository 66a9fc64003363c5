package app.factory;

import android.content.Context;

import inject.ProviderFactory;

import app.session.SessionManager;

import chooser.UserChooser;

import app.data.UrlRewriter;

import runtime.IterationHandler;

import settings.RuntimeSettings;

import component.ContextComponent;

/**
 * Provides a context-bound component taken from an {@link AdapterSource}.
 */
public abstract class ContextComponentFactory implements ProviderFactory {

	/**
	 * All eight arguments go unchanged and in order to provideContextComponent.
	 */
	public static ContextComponent createContextComponent(AdapterSource adapterSource, RuntimeSettings runtimeSettings, Context context, SessionManager sessionManager, runtime.Environment environment, IterationHandler iterationHandler, platform.OsAdapter osAdapter, UrlRewriter urlRewriter, UserChooser userChooser) {
		// The result is returned only after the requireNonNullProvided check.
		return inject.Checks.requireNonNullProvided(adapterSource.provideContextComponent(runtimeSettings, context, sessionManager, environment, iterationHandler, osAdapter, urlRewriter, userChooser));
	}
}
