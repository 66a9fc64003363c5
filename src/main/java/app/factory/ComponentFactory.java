/*
 * Obtains a Component from the given AdapterSource by passing it the other six arguments unchanged
 * and in order, then returns that result after it goes through
 * inject.Checks.requireNonNullProvided.
 */
package app.factory;

import inject.ProviderFactory;

import loader.FileLoader;

import app.session.SessionInfo;

import app.data.UrlRewriter;

import runtime.IterationHandler;

import component.Component;

public abstract class ComponentFactory implements ProviderFactory {

	public static Component createComponent(AdapterSource adapterSource, user.UserData userData, runtime.Environment environment, IterationHandler iterationHandler, UrlRewriter urlRewriter,
	                                SessionInfo sessionInfo, FileLoader fileLoader) {
		// adapterSource is dereferenced directly, so a null adapterSource fails here with a
		// NullPointerException before any provider runs.
		return inject.Checks.requireNonNullProvided(adapterSource.provideComponent(userData, environment, iterationHandler, urlRewriter, sessionInfo, fileLoader));
	}
}
