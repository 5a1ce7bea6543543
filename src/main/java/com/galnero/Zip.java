/*
 * Reads, lists, exports and rewrites entries of zip archives on device storage, and copies app
 * assets to files. readZipEntry is the one reader of entry bytes: getBitmap and ExportFile go
 * through it, so after the first successful read an entry comes from the instance cache. ModifyZip
 * and createFileInZip never edit an archive in place; each streams the entries into a temporary
 * zip at a fixed path, deletes the original and renames the temporary file over it.
 * createFileInZip does this on a background thread, while the other methods block the caller.
 */
package com.galnero;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Keeps two caches for the lifetime of the instance: raw entry bytes and decoded bitmaps, both
 * keyed by entry name alone. ModifyZip drops the entry it rewrites from both.
 */
public class Zip {
    /**
     * Cache hits return this very array, while the first read returns a separate copy, so a caller
     * changing a returned array changes what later readers get.
     */
    Map<String, byte[]> map_byte = new HashMap<>();
    /**
     * A stored null means decoding failed; getBitmap sees it as a miss and decodes again.
     */
    Map<String, Bitmap> map_bitmap = new HashMap<>();
    public Zip(){
    }

    /**
     * The cache is checked before the arguments, so a name read earlier is returned whatever
     * zipFilePath is passed. Returns null for a null path or name or an absent entry; absent
     * entries are not cached, so asking again reopens the archive. I/O errors propagate after the
     * stream and ZipFile are closed.
     */
    public byte[] readZipEntry(String zipFilePath,String entryName) throws IOException {
        byte[] targetByte = map_byte.get(entryName);
        // 文件读了一次后就已经加入到容器中去了
        if (targetByte != null) return targetByte;
        ZipFile zipFile = null;
        byte[] entryData=null;
        try {
            if (zipFilePath!= null){
                zipFile = new ZipFile(zipFilePath);
            }else return entryData;
            if (entryName == null) return entryData;
            ZipEntry entry ;

            entry = zipFile.getEntry(entryName);
          // 当指定路径确实存在文件时 entry 不为null
            if (entry != null) {
                InputStream inputStream = zipFile.getInputStream(entry);
                try {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // Reads in 2048-byte chunks until read returns -1, so entries whose header
                    // gives no size are still read whole.
                    byte[] buffer = new byte[2048];
                    int bytesRead;
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        byteArrayOutputStream.write(buffer,0,bytesRead);
                    }
                    // Each toByteArray call makes its own copy, so the cached and returned arrays
                    // are distinct.
                    map_byte.put(entryName, byteArrayOutputStream.toByteArray());
                    entryData =byteArrayOutputStream.toByteArray();
                } finally {
                    // 关闭 InputStream 资源
                    if (inputStream != null) {
                        inputStream.close();
                    }
                }
            }
        } finally {
            // 关闭 ZipFile 资源
            if (zipFile != null) {
                zipFile.close();
            }
        }

        return entryData;
    }
    /**
     * Returns null when the entry is missing, empty or not a decodable image.
     */
    public Bitmap getBitmap(String zipFilePath,String entryName) throws IOException{
        Bitmap originalBitmap = map_bitmap.get(entryName);
        if(originalBitmap != null){
            return originalBitmap;
        }

        byte[] imageData = readZipEntry(zipFilePath,entryName);
        if (imageData != null && imageData.length > 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 takes 2 bytes per pixel and has no alpha: a 1000x1000 image needs about
            // 2,000,000 bytes instead of 4,000,000 with ARGB_8888, and transparent areas become
            // opaque.
            options.inPreferredConfig = Bitmap.Config.RGB_565; // 使用16位颜色
            originalBitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length,options);
            map_bitmap.put(entryName,originalBitmap);
        }
        return originalBitmap;
    }

    /**
     * Creates the file or truncates an existing one; try-with-resources closes it even when write
     * fails.
     */
    public void exportByteArrayToFile(byte[] byteArray, String filePath) throws IOException {
        try (FileOutputStream fileOutputStream = new FileOutputStream(filePath)) {
            // 将字节数组写入文件
            fileOutputStream.write(byteArray);
        }
    }
    /**
     * Never throws: a failure is printed and shown as a toast, and each stream is closed in its
     * own try so one failed close does not skip the other. A partly written destination is left in
     * place.
     */
    public static void copyAssetFile(Context context, String assetFilePath, String destinationFilePath) {
        AssetManager assetManager = context.getAssets();
        InputStream in = null;
        FileOutputStream out = null;
        try {
            // 打开源文件
            in = assetManager.open(assetFilePath);

            // 创建目标文件输出流
            out = new FileOutputStream(destinationFilePath);

            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }

        } catch (IOException e) {
                // 打印异常堆栈信息
            e.printStackTrace();
            mToast.makeText(context,e.getMessage());
        } finally {
            // 关闭文件流
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // 打印异常堆栈信息
                    e.printStackTrace();
                }

            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // 打印异常堆栈信息
                    e.printStackTrace();
                }
            }
        }
    }
  //压缩包内 拷贝文件到外部
    public boolean ExportFile(Context context,String zipfilePath,String entryName){
        // True only once the whole entry is written; false when the entry is missing or reading or
        // writing fails, the failure also shown as a toast.
        try {
            byte[] fileContent = readZipEntry(zipfilePath, entryName);

            // Only the last path segment is kept, with a dot prefixed: app/acf/acf.png becomes
            // .acf.png in MainActivity.filepath, so same-named files from different folders
            // overwrite each other.
            File file = new File(entryName);
            String name = file.getName();
            if(fileContent!=null){
                 try ( OutputStream dest = new FileOutputStream(MainActivity.filepath+"/."+name)){
                    int length = fileContent.length; // 数组长度
                    dest.write(fileContent, 0, length);
                    return true;
                }
            }
        }catch (IOException e){
            mToast.makeText(context,e.getMessage());
        }
        return false;
    }

    // 传入参数 要查询的压缩包路径 文件查询路径
    // 返回父目录等于查询路径的 ZipEntry 查询路径为空字符串则返回根下文件 任一参数为null时返回空列表
    public ArrayList<ZipEntry> getPath(String filepath, String path){

        ArrayList<ZipEntry> paths = new ArrayList<>();
        if(filepath != null && path != null) {
            // Streams the archive; if it cannot be opened the list is empty, and an error partway
            // through returns the entries gathered so far.
            try (ZipInputStream zis = new ZipInputStream(new FileInputStream(filepath))) {
                ZipEntry entry;
                while ((null != (entry = zis.getNextEntry()))) {
                    // Paths drops a trailing slash: directory entry app/acf/ becomes app/acf,
                    // whose parent is app, so the folder is listed under app, not under app/acf.
                    Path s_path = Paths.get(entry.getName());
                    if(path == null){
                        paths.add(entry);
                    }
                    else if(path.equals("")){ //主目录 带斜杠的条目则跳过
                        // Tests the normalised path, so a top-level directory entry app/ becomes
                        // app and is listed at the root with the root files.
                        if(!s_path.toString().contains("/")){
                            paths.add(entry);
                     }
                    }else{ // 父目录与查询路径相同的条目

                        Path parentPath = s_path.getParent();
                        // Exact match: path app/acf matches app/acf/acf.png but not
                        // app/acf/sub/x.png or app/acf/.
                        if(parentPath !=null && parentPath.toString() .equals(path)){
                            paths.add(entry);

                        }
                    }

                    }

            } catch (FileNotFoundException e) {

            } catch (IOException e) {
            }
        }
        return paths;
    }
    // 判断目录下是否含有指定文件 fileName为完整路径 如app/acf/acf.png 此外路径分割采用斜杠(/)
    public boolean isFileInZip(String zipFilePath, String fileName) {
        // Names are compared exactly, case included, so a folder matches only with its trailing
        // slash, as app/acf/. An archive that cannot be opened gives false after printing the
        // error.
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(zipFilePath);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (entry.getName().equals(fileName)) {
                    // 找到文件
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // 文件不存在
        return false;
    }



    /**
     * Returns ok, a fixed message for null arguments or a failed replacement, or the exception
     * message. Other entries keep their bytes and order; when no entry matches, the archive is
     * still rewritten unchanged and ok is returned.
     */
    public String ModifyZip( String zipFilePath,String filename,String content){
        if(zipFilePath == null || filename == null || content == null ){
            return "传入参数null";
        }
        try{

            // Overwritten on every call; renameTo can fail if this path and zipFilePath are on
            // different file systems, which returns the failure message.
            String tempFilePath = "/storage/emulated/0/vH_2j1Gi_gb.zip";


            FileInputStream originalFileInputStream = new FileInputStream(zipFilePath);
            FileOutputStream tempFileOutputStream = new FileOutputStream(tempFilePath);


            ZipInputStream originalZipInputStream = new ZipInputStream(originalFileInputStream);
            ZipOutputStream tempZipOutputStream = new ZipOutputStream(tempFileOutputStream);


            ZipEntry originalEntry;
            while ((originalEntry = originalZipInputStream.getNextEntry()) != null) {
                // content.getBytes() uses the platform default charset, UTF-8 on Android.
                if (originalEntry.getName().equals(filename)) { //找到要覆写的文件
                    // 创建新的ZipEntry对象，并压缩写入新内容
                    ZipEntry newEntry = new ZipEntry(originalEntry.getName());
                    tempZipOutputStream.putNextEntry(newEntry);

                    // 写入新内容
                    tempZipOutputStream.write(content.getBytes());
                } else {

                    // 将其他文件从原始Zip文件复制到新Zip文件

                    ZipEntry newEntry = new ZipEntry(originalEntry.getName());
                    tempZipOutputStream.putNextEntry(newEntry);

                    byte[] buffer = new byte[1024];
                    int len;
                    // ZipInputStream stops at the end of the current entry, so this copies just
                    // one entry.
                    while ((len = originalZipInputStream.read(buffer)) > 0) {
                        tempZipOutputStream.write(buffer, 0, len);
                    }
                }
            }

            // 关闭输入输出流
            originalZipInputStream.close();
            tempZipOutputStream.close();

            // 删除原始Zip文件
            File originalFile = new File(zipFilePath);
            File tempFile = new File(tempFilePath);
            // The original is deleted first, so after a failed rename the data is only in the
            // temporary file.
            if (originalFile.delete()) {
                // 将临时文件重命名为原始Zip文件名
                if(tempFile.renameTo(originalFile)){
                    // The rewritten entry is read anew from the archive next time.
                    map_byte.remove(filename);
                    map_bitmap.remove(filename);
                    return "ok";
                }else{
                    return "替换失败";
                }

            } else {
                return "替换失败";
            }

        } catch (IOException e) {
            e.printStackTrace();
            return e.getMessage();
        }

    }
    // filePathInZip :base/aaa.lua
    public static void createFileInZip(String zipFilePath, String filePathInZip, String fileContent) {
        // Runs on a new thread and returns immediately. Null arguments, failures and completion
        // are never reported to the caller. Calls run one after another, in no set order.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // One at a time: each call shares the temp file and must see the entries added before it.
                synchronized (Zip.class) {
                if(zipFilePath == null || filePathInZip == null || fileContent == null ){
                    return;
                }

                try{

                    String tempFilePath = "/storage/emulated/0/.vH_2j7r1Gi_gb.zip";


                    FileInputStream originalFileInputStream = new FileInputStream(zipFilePath);
                    FileOutputStream tempFileOutputStream = new FileOutputStream(tempFilePath);


                    ZipInputStream originalZipInputStream = new ZipInputStream(originalFileInputStream);
                    ZipOutputStream tempZipOutputStream = new ZipOutputStream(tempFileOutputStream);


                    ZipEntry originalEntry;
                    while ((originalEntry = originalZipInputStream.getNextEntry()) != null) {


                        // 将原始Zip文件中的条目复制到新Zip文件

                        ZipEntry newEntry = new ZipEntry(originalEntry.getName());
                        tempZipOutputStream.putNextEntry(newEntry);

                        byte[] buffer = new byte[1024];
                        int len;
                        while ((len = originalZipInputStream.read(buffer)) > 0) {
                            tempZipOutputStream.write(buffer, 0, len);
                        }


                    }
                    // Appended after the copied entries; if the name already exists, putNextEntry
                    // throws ZipException for the duplicate, which is printed before the original
                    // is deleted, so the archive stays as it was.
                    ZipEntry newZipEntry = new ZipEntry(filePathInZip);
                    tempZipOutputStream.putNextEntry(newZipEntry);
                    tempZipOutputStream.write(fileContent.getBytes());
                    tempZipOutputStream.closeEntry();

                    // 关闭输入输出流
                    originalZipInputStream.close();
                    tempZipOutputStream.close();

                    // 删除原始Zip文件
                    File originalFile = new File(zipFilePath);
                    File tempFile = new File(tempFilePath);
                    if (originalFile.delete()) {
                        // 将临时文件重命名为原始Zip文件名
                        tempFile.renameTo(originalFile);

                    }

                } catch (IOException e) {
                    e.printStackTrace(); // 输出异常信息
                }
                }
            }
        });


// 启动线程
        thread.start();

    }

}
