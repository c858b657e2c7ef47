// Stand-in for the camera vendor SDK's wire structures (the vendor library cannot be had).
package com.velrevia.content;

import com.velrevia.tools.Packet;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class VelreViaDefines {
    /** Frame header: codec, payload length, time stamp and flag (1 = key frame), 4 bytes each, little-endian. */
    public static class HI_P2P_S_AVFrame {
        public static final int SIZE = 16;

        public static byte[] parseContent(int codec, int len, int timeStamp, int flag) {
            return ByteBuffer.allocate(SIZE).order(ByteOrder.LITTLE_ENDIAN)
                    .putInt(codec).putInt(len).putInt(timeStamp).putInt(flag).array();
        }
    }

    /** A downloaded range of a cloud file: start and end, 4 bytes each, little-endian. */
    public static class HI_Oss_DownLoad2File {
        public int u32Start;
        public int u32End;

        public HI_Oss_DownLoad2File() {
        }

        public HI_Oss_DownLoad2File(byte[] data) {
            u32Start = Packet.byteArrayToInt_Little(data, 0);
            u32End = Packet.byteArrayToInt_Little(data, 4);
        }

        public static byte[] parseContent(int start, int end) {
            return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(start).putInt(end).array();
        }
    }
}
