/*
 * An empty final class with no fields, methods or declared constructor.
 */
package easy.smarttools.font.emoji.custom.keyboard.photokeyboard;

public final class EmptyMarker {
}
