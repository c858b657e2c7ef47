// Stand-in for the camera vendor SDK's native audio decoder/player (the vendor library cannot be had):
// no decoder is available, so init fails and nothing is played or returned.
package com.velrevia.data;

public class HiAudioPlay {
    private int audioType;

    public void setaudiotype(int type) {
        audioType = type;
    }

    public boolean init(int type) {
        audioType = type;
        return false;
    }

    public void uninit() {
    }

    /** Would play the frame, or with play false return 320 bytes of PCM; here always null. */
    public byte[] audioPlay(byte[] data, int len, boolean play) {
        return null;
    }
}
