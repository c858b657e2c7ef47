// Stand-in for the camera vendor SDK's frame holder (the vendor library cannot be had): parses the
// 16-byte VelreViaDefines.HI_P2P_S_AVFrame header and keeps a copy of the payload.
package com.velrevia.data;

import com.velrevia.content.VelreViaDefines;
import com.velrevia.tools.Packet;

public class FrameData {
    public byte[] frmData;
    private final int timeStamp;
    private final int flag;

    /** buf holds len bytes: the header, then the payload. */
    public FrameData(byte[] buf, int len) {
        int h = VelreViaDefines.HI_P2P_S_AVFrame.SIZE;
        timeStamp = Packet.byteArrayToInt_Little(buf, 8);
        flag = Packet.byteArrayToInt_Little(buf, 12);
        int size = Math.max(0, Math.min(len - h, Packet.byteArrayToInt_Little(buf, 4)));
        frmData = new byte[size];
        System.arraycopy(buf, h, frmData, 0, size);
    }

    public int getFrmSize() {
        return frmData.length;
    }

    public int getFrameFlag() {
        return flag;
    }

    public int getTimeStamp() {
        return timeStamp;
    }

    public boolean isIFrame() {
        return flag == 1;
    }
}
