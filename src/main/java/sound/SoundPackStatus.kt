/*
 * Enumerates the four states a sound pack can be in; declaration order fixes their ordinals.
 */
package sound

enum class SoundPackStatus {
    APPLIED, APPLY, DOWNLOAD, DOWNLOADING
}
