/*
 * Base for callbacks tied to a target File: the constructor prepares directories for that file,
 * and subclasses receive the status code and file through onResult or onError.
 */
package com.pelrevia.flowerrecog.util.http;

import com.pelrevia.flowerrecog.util.LogUtils;

import java.io.File;

public abstract class FileHandler {
    protected final File file;

    public FileHandler(File file){
        if(!file.isDirectory()){
            if(!file.getParentFile().isDirectory()){
                // mkdirs runs inside the log argument, so the parent directories are created here,
                // and the logged message starts with its true or false result.
                LogUtils.logErrorDefaultTag(file.getParentFile().mkdirs()+"Cannot create parent directories for requested File location");
            }
        }else{
            if(!file.mkdirs()){
                LogUtils.logErrorDefaultTag("Cannot create directories for requested Directory location, might not be a problem");
            }
        }
        this.file = file;
    }

    public File getFile(){
        return file;
    }

    public abstract void onResult(int statusCode, File file);

    public abstract void onError(int statusCode, Throwable error, File file);
}
