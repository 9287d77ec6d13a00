/*
 * Immutable holder that ties the config to one FontMetadataLoader, as EmojiConfigFactory builds
 * it.
 */
package app.emoji;

/** The emoji config: the loader of its font metadata. */
public class EmojiConfig {
    public final FontMetadataLoader metadataLoader;

    public EmojiConfig(FontMetadataLoader metadataLoader) {
        this.metadataLoader = metadataLoader;
    }
}
