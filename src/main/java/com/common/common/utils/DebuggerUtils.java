/*
 * Tells whether the app was built debuggable, using the ApplicationInfo flag, and whether a tracer
 * is attached to this process, by reading TracerPid from the process's /proc status file. Both
 * checks swallow errors and answer false.
 */
package com.common.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

public class DebuggerUtils {
    public static boolean isDebuggable(Context context){
        boolean debuggable = false;

        try {
            ApplicationInfo appinfo = context.getApplicationInfo();
            // Nonzero when the manifest marks the app debuggable; any exception leaves the result
            // false.
            debuggable = (0 != (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        }catch (Exception ignored){ }

        return debuggable;
    }

    /**
     * 判断TRACE调试状态
     * @return  true为被跟踪调试状态
     */
    private static boolean isUnderTraced(){
        boolean underTraced = false;
        // Locale.US keeps the pid in ASCII digits, so the path stays valid under any device
        // locale.
        String selfStatuPath = String.format(Locale.US,"/proc/%d/status", android.os.Process.myPid());
        File sourceFile = new File(selfStatuPath);
        String line;
        BufferedReader fileReader = null;
        try {
            fileReader = new BufferedReader(new FileReader(sourceFile));
            while ((line=fileReader.readLine()) != null){
                if (line.contains("TracerPid")){
                    // A line such as "TracerPid:\t0" splits into two parts; the trimmed second
                    // part is the tracer's pid, and 0 means no tracer is attached.
                    String[] status = line.split(":");
                    if (status.length==2){
                        int tracerPid = Integer.parseInt(status[1].trim());
                        if (tracerPid!=0){
                            underTraced = true;
                            break;
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            try {
                if (fileReader!=null){fileReader.close();}
            }catch (IOException e){
                e.printStackTrace();
            }
        }
        return underTraced;
    }

}
