// Stand-in for the camera vendor SDK's downloaded-range record (the vendor library cannot be had).
package com.velrevia.data;

import com.velrevia.content.VelreViaDefines;

public class Oss2File {
    public VelreViaDefines.HI_Oss_DownLoad2File head;

    /** data as made by HI_Oss_DownLoad2File.parseContent(start, end). */
    public Oss2File(byte[] data) {
        head = new VelreViaDefines.HI_Oss_DownLoad2File(data);
    }
}
