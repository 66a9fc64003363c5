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
	 * All eight arguments go unchanged and in order to provideContextComponent. Here sessionInfo
	 * is a SessionManager and covIter is the Environment.
	 */
	public static ContextComponent createContextComponent(AdapterSource adapterSource, RuntimeSettings rsi, Context ctx, 	SessionManager sessionInfo, runtime.Environment covIter, IterationHandler iterationHandler, platform.OsAdapter osAdapter, UrlRewriter urlRewriter, UserChooser userChooser) {
		ContextComponent implementations = adapterSource.provideContextComponent(rsi,  ctx, 	 sessionInfo,covIter, iterationHandler, osAdapter, urlRewriter, userChooser);
		// The result is returned only after the requireNonNullProvided check.
		return  inject.Checks.requireNonNullProvided(implementations);

	}
}
