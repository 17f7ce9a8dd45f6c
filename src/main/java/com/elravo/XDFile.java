/*
 * Copies files out of the APK assets of Noah.context onto the file system, and counts asset files.
 * CopyAssets trims its paths and walks a folder recursively through copyFileInFolder; CopyAsset
 * copies one named asset. Both stream bytes through copyFile. GetFileCount zeroes fileCount_ and
 * recurses through GetFileCountInternal, which adds one per file. AssetManager.list gives bare
 * names, so both walks decide between file and folder by looking for a dot in the name.
 */
package com.elravo;

import android.content.res.AssetManager;
import android.util.Log;

import com.elravo.qihoo.Noah;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class XDFile {

	static final String Tag = "XDFile";
	
	public static void CopyAssets(String pathFrom,String pathTo) {  
        // Asset paths are relative to the assets root, so the prefix is dropped: 'assets/UI/'
        // becomes 'UI/', and the step below makes it 'UI'.
        if(pathFrom.startsWith("assets/")){
        	pathFrom = pathFrom.substring("assets/".length());
        }
        //去掉最后的/
        if(pathFrom.endsWith("/")){
        	pathFrom = pathFrom.substring(0,pathFrom.length()-1);
        }
        // Trailing slashes are removed because copyFileInFolder adds '/' plus each child name
        // itself.
        if(pathTo.endsWith("/")){
        	pathTo = pathTo.substring(0,pathTo.length()-1);
        }
        Log.i("copyAssets", "pathF:"+pathFrom+" pathT:"+pathTo);
        copyFileInFolder(pathFrom,pathTo);
	}
	public static void CopyAsset(String pathFrom,String pathTo) {  
        if(pathFrom.startsWith("assets/")){
        	pathFrom = pathFrom.substring("assets/".length());
        }
        Log.i("copyAsset", "pathF:"+pathFrom+" pathT:"+pathTo);
       
        AssetManager assetManager = Noah.context.getAssets();  
    	File outFile = new File(pathTo);
    	try (InputStream in = assetManager.open(pathFrom); 
        	OutputStream out = new FileOutputStream(outFile)) {
        	copyFile(in, out); 
        
    	} catch (IOException e) { 
    		e.printStackTrace();  
    	} 
	}
	private static void copyFileInFolder(String pathFrom,String pathTo){
        File toFolder = new File(pathTo);
        // mkdir creates only this last level, so the parent of pathTo must already exist.
        if(!toFolder.exists()){
        	toFolder.mkdir();
        }
        
        AssetManager assetManager = Noah.context.getAssets();
        String[] files = null;
        try {
            files = assetManager.list(pathFrom);
        } catch (IOException e) {
            Log.e("tag", "Failed to get asset file list.", e);
        }
        for(String filename : files) {  
            try {  
            	Log.i("CopyAssets", filename);

            	// 含有"."的视为文件，否则视为目录递归复制
            	if(filename.indexOf('.')>-1){
                	File  outFile = new File(pathTo, filename );
                    try (InputStream in = assetManager.open(pathFrom+"/"+filename);
                	OutputStream out = new FileOutputStream(outFile)) {

                	copyFile(in, out); 
                	out.flush();
                	}
            	}else{
            		Log.i("copyAssets", "???????????????"+filename);
            		// Both paths grow by the same child name, so the target tree mirrors the asset
            		// tree level by level.
            		copyFileInFolder(pathFrom+"/"+filename, pathTo+"/"+filename);	
            	}
              

            } catch(IOException e) {  
                Log.e("tag", "Failed to copy asset file: " + filename, e);  
            }  
        }  
	}
    private static void copyFile(InputStream in, OutputStream out) throws IOException {  
        // Reads in chunks of up to 1 MiB until read returns -1 at end of stream.
        byte[] buffer = new byte[1024*1024];  
        int read;  
        while((read = in.read(buffer)) != -1){  
            out.write(buffer, 0, read);  
        }  
    }
    
    /**
     * Shared with the recursive helper; GetFileCount resets it to zero before every count.
     */
    static int fileCount_ = 0;
    // C++JNI的接口
    public static int GetFileCount(String path){
         Log.i(Tag, "Call From C Java Static Method getFileCount");
         fileCount_ = 0;
         AssetManager manager = Noah.context.getAssets();
        GetFileCountInternal(path,manager);
         
         return fileCount_;
     }
     
    private static void GetFileCountInternal(String path,AssetManager manager){
	     try {
			String[] fileNames = manager.list(path);
			    if(fileNames.length>0){
			     for (String fileName : fileNames)
			     {
			      // Here the dot must come after the first character, so '.hidden' counts as a
			      // folder, unlike in copyFileInFolder.
			      if(fileName.indexOf(".")>0){
			       Log.i(Tag,fileName);
			       fileCount_ ++;
			      }else{
			    	 String newFileName = fileName;
			       // At the root ('' or '/') the child name is used alone: listing '' and finding
			       // 'UI' recurses into 'UI', not '/UI'.
			       if(!"".equals(path)&&!"/".equals(path)){
			        newFileName= path+"/"+fileName;
			       }
			       GetFileCountInternal(newFileName,manager);	
			      }
			     }
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
}
