package com.drarivan.eyecar;

import com.drarivan.eyecar.DataCenter.LuCameraModel;
import com.drarivan.eyecar.DataCenter.LuPPCSDataCenter;
import com.drarivan.eyecar.DataCenter.MD5Util;
import com.drarivan.eyecar.Tools.LuDefaultSetting;

import java.io.IOException;

import standin.CloudServer;

/** The stand-ins that the tests run against, and devices added the way the app adds them. */
final class World {
    static CloudServer cloud;

    static synchronized CloudServer cloud() throws IOException {
        if (cloud == null) {
            cloud = new CloudServer();
            System.setProperty("eyecar.cloud", cloud.address());
        }
        return cloud;
    }

    /** A device known to the cloud, with password "123456", added to the app and selected. */
    static LuCameraModel addDevice(String imei) throws IOException {
        String pwd = MD5Util.MD5D("123456");
        cloud().addDevice(imei, "VIST" + imei, pwd);
        LuCameraModel model = LuPPCSDataCenter.getInstance().addDevice("VIST" + imei, imei, pwd);
        LuDefaultSetting.updateSelectedDevid(com.drarivan.eyecar.Tools.LuBasicApplication.m_context, imei);
        return model;
    }
}
