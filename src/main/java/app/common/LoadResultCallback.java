/*
 * The two possible outcomes of a metadata load; FontMetadataLoader calls exactly one of them per
 * load.
 */
package app.common;

/** Hears how a metadata load ended. */
public interface LoadResultCallback {
    void onLoaded(Object metadata);

    void onFailed(Throwable error);
}
