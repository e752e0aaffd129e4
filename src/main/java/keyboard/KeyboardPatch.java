package keyboard;

/** Kept by an immersive screen for its soft keyboard; nothing calls on it yet. */
public class KeyboardPatch {
}
