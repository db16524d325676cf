/*
 * Unpacks a zip bundle, setting its password first when the zip is encrypted, and reads every
 * non-directory entry line by line as text. A keyword at the start of a line (Center, Model,
 * MtlFile, mapNormals, mapKd) sets the `type` state, and the switch then acts on the rest of that
 * line. For Model, MtlFile and mapKd it also reads the following line as Base64 data. Model and
 * MTL text are decoded and written into the storage directory, while textures are decoded into
 * bitmaps kept in memory by name. Callers run process first and then read the getters, or call
 * deleteAllFilesCreated to remove the written files.
 */
package com.obtania.obtania.quiddcore.sources.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import com.obtania.obtania.core.log.ObtaniaLog;
import com.obtania.obtania.framework3D.Vertex3D;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

/**
 * A bundle (QMF - single zip file) holding a model file (obj/dae), an MTL file and textures.
 */
public class FileBundleQMF {

    //types
    private enum TYPES {FILE_TYPE,OBJ_MTL,FILE_TEXTURE,MAP_NORMAL,POSITION,DEFAULT}

    private File fileModelData;
    private File fileObjMTL;
    private File directory;
    private File fileBundleZip;
    private byte[] textureBytes;

    private String objMtl; //mtl file
    private String objData; //obj or dae model data

    private Vertex3D modelPosition;

    /**
     * The most recently decoded texture, possibly downscaled by writeFileTexture.
     */
    public Bitmap bitmapTexture;
    /**
     * Textures keyed by the name given on their mapKd line; a repeated name replaces the earlier
     * bitmap.
     */
    public HashMap<String,Bitmap> bitmapTextures;
    /**
     * Parser state kept as a field, so it carries over from one line to the next and from one zip
     * entry to the next.
     */
    private TYPES type = TYPES.DEFAULT;//this is basically a switch controller
    public enum FILE_TYPES{OBJ,DAE,UNKNOWN}

    /**
     * Stays OBJ unless a Model line names dae.
     */
    private FILE_TYPES fileType = FILE_TYPES.OBJ;

    public FileBundleQMF(File directoryStorage) {
        directory = directoryStorage;
        bitmapTextures = new HashMap<>(0);
    }

    public void process(File zipFile, String password) throws FileBundleQMFException {
        // Reset on each call so a bundle without a Center line reports the origin.
        modelPosition = new Vertex3D(0.f,0.f,0.f);
        ZipFile zip = new ZipFile(zipFile);
        this.fileBundleZip = zipFile;
        try {
            if (zip.isEncrypted()) {
                zip.setPassword(password.toCharArray());
            }
            @SuppressWarnings("unchecked") List<FileHeader> headers = zip.getFileHeaders();

            // Parse every non-directory entry in the bundle.
            for (int a = 0; a < headers.size(); a++) {
                FileHeader header = headers.get(a);
                if (!header.isDirectory()) {
                    // The reader is closed after each entry; any exception, including a
                    // RuntimeException from the write helpers, reaches the catch blocks below and
                    // is rethrown as FileBundleQMFException.
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(zip.getInputStream(header)))){
                        //This will parse the files int/float/textures
                        readAndParseLines(reader);
                    }
                }
            }

        } catch (ZipException e) {
            // Only a ZipException removes the bundle from disk; other failures leave it in place.
            if( zipFile != null ) {
                try {
                    if (zipFile.exists()) {
                        Log.e("FileBundleQmf", "Processing Failed " + zipFile.getAbsolutePath() + " Ex:" + e.getMessage());
                        zipFile.getAbsoluteFile().delete();//delete the file
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            e.printStackTrace();
            throw new FileBundleQMFException("Processing Failed ZipException:" + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            throw new FileBundleQMFException("Processing Failed Exception:" + e.getMessage());

        }

    }


    /**
     * Blank lines are skipped. Keyword lines switch state, and the payload for Model, MtlFile and
     * mapKd is taken from the line that follows, consumed from the same reader.
     */
    private void readAndParseLines(BufferedReader lineReader) throws IOException {
        String line = null;
        while ((line = lineReader.readLine()) != null) {

            ObtaniaLog.logWithoutCrashlytics(Log.INFO,"FileBundleQMF","line:"+line);
            StringTokenizer token = new StringTokenizer(line);
            if (!token.hasMoreTokens()) {
                continue;
            }
            String field = token.nextToken();

            if ("Center".equalsIgnoreCase(field)) {
                type = TYPES.POSITION;
            }
            if ("Model".equalsIgnoreCase(field)) {
                type = TYPES.FILE_TYPE;
            }
            if ("MtlFile".equalsIgnoreCase(field)) {
                type = TYPES.OBJ_MTL;
            }
            // MAP_NORMAL has no case in the switch, so a mapNormals line changes state without any
            // further action.
            if ("mapNormals".equalsIgnoreCase(field)) {
                type = TYPES.MAP_NORMAL;
            }
            if ("mapKd".equalsIgnoreCase(field)) {
                type = TYPES.FILE_TEXTURE;
            }
            String line2 = "";

            switch (type) {
                case POSITION:{
                    try {
                        // Reads from the same tokenizer as the keyword, so "Center 1.5 0 -2" gives
                        // a position of (1.5, 0, -2).
                        float x = Float.valueOf(token.nextToken());
                        float y = Float.valueOf(token.nextToken());
                        float z = Float.valueOf(token.nextToken());
                        modelPosition = new Vertex3D(x, y, z);
                        Log.d("FileBundleQmf", "Model Position="+modelPosition);
                        type = TYPES.DEFAULT;
                    } catch (Exception e) {
                        e.printStackTrace();
                        ObtaniaLog.logWithoutCrashlytics(Log.ERROR, "FileBundleQMF", "Failed:"+e.getMessage());
                    }
                    break;
                }
                case FILE_TYPE: {
                    String fileExtension = token.nextToken();
                    // The output name is the bundle's name up to its first dot: bundle
                    // "chair.v2.qmf" with "Model dae" produces "chair.dae".
                    StringTokenizer tokenizer = new StringTokenizer(fileBundleZip.getName(),".");
                    String fileName = "";
                    if ("dae".equalsIgnoreCase(fileExtension)) {
                        fileType = FILE_TYPES.DAE;
                        fileName = tokenizer.nextToken() + ".dae";
                    } else  if ("obj".equalsIgnoreCase(fileExtension)) {
                        fileType = FILE_TYPES.OBJ;
                        fileName = tokenizer.nextToken() + ".obj";
                    } else {
                        //default
                        type = TYPES.DEFAULT;
                        break;
                    }
                    String line3 = lineReader.readLine();
                    // The model text arrives as a single Base64 line and is turned into a String
                    // with the platform default charset.
                    line3 = new String(Base64.decode(line3,Base64.DEFAULT));
                    writeFileModelData(fileName, line3);
                    type = TYPES.DEFAULT;

                    break;
                }
                case OBJ_MTL: {
                    String fileMtl = token.nextToken();
                    // The MTL file name comes from the keyword line, and its Base64 content from
                    // the next line.
                    line2 = lineReader.readLine();
                    line2 = new String(Base64.decode(line2,Base64.DEFAULT));
                    Log.e("FileBundleQmf", "line="+line2);
                    writeFileMTL(fileMtl,line2);
                    type = TYPES.DEFAULT;

                    break;
                }
                case FILE_TEXTURE: {
                    String textureName = token.nextToken();
                    line2 = lineReader.readLine();
                    writeFileTexture(textureName,line2);

                    break;
                }

            }
        }
    }

    /**
     * Resolves the name through fileInDirectory, so a name that leads outside the storage
     * directory throws instead of writing. Any existing file is replaced, and the text is also
     * kept in objMtl.
     */
    private void writeFileMTL(String fileName, String bytes) {
        fileObjMTL = fileInDirectory(fileName);
        Log.d(FileBundleQMF.class.getSimpleName(),"MTL fileName="+fileName);
        if (fileObjMTL.exists()) {
            fileObjMTL.delete();
        }

        try {
            try (FileOutputStream outputStream = new FileOutputStream(fileObjMTL)) {
                objMtl = bytes;
                outputStream.write(bytes.getBytes());
                outputStream.flush();
            }

        }catch(Exception e) {
            throw new RuntimeException("Failed to write MTL File :"+e.getMessage());
        }
    }

    /**
     * Compares canonical paths so that ".." segments and links are resolved first. For example,
     * "../x.mtl" resolves outside the base and is rejected. The trailing separator stops a sibling
     * such as "dir2" from matching base "dir". A null directory uses the current working directory
     * as the base.
     */
    private File fileInDirectory(String fileName) {
        File target = new File(directory, fileName);
        String basePath;
        String targetPath;
        try {
            basePath = (directory != null ? directory : new File("")).getCanonicalPath();
            targetPath = target.getCanonicalPath();
        } catch (IOException e) {
            throw new RuntimeException("Failed to write MTL File :" + e.getMessage());
        }
        String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!targetPath.startsWith(basePrefix)) {
            throw new RuntimeException("Failed to write MTL File :invalid file name " + fileName);
        }
        return target;
    }


    /**
     * Writes under the storage directory using the name built from the bundle, replacing any
     * existing file, and keeps the text in objData.
     */
    private void writeFileModelData(String fileName, String bytes) {
        fileModelData = new File(directory, fileName);
        if (fileModelData.exists()) {
            fileModelData.delete();
        }

        try {
            try (FileOutputStream outputStream = new FileOutputStream(fileModelData)) {
                objData = bytes;
                outputStream.write(bytes.getBytes());
                outputStream.flush();
            }

        }catch(Exception e) {
            throw new RuntimeException("Failed to write OBJ File :"+e.getMessage());
        }
    }

    /**
     * Decodes a Base64 image and, when both memory readings are low, downscales it. For example,
     * width 4096 with free 10 and available 30 gives scale 4 and a width of 1024. With free 0 and
     * available 16, the same width gives scale 8 and a width of 512. Widths under 2048 (or under
     * 1024 in the tighter case) give a scale of 0 or 1, so no resize happens.
     */
    private void writeFileTexture(String textureName, String bytes) {
        textureBytes = Base64.decode(bytes,Base64.DEFAULT);
        Log.w("FileBundleQMF","textureBytes="+textureBytes.length);

        long freeMemory = ObtaniaSystemUtils.getFreeMemoryAvailable();
        long availMemory = ObtaniaSystemUtils.getMemoryAvailable();

        bitmapTexture = BitmapFactory.decodeByteArray(textureBytes, 0, textureBytes.length);
        Log.w("FileBundleQMF","Texutre="+textureName+" w="+bitmapTexture.getWidth()+" h="+bitmapTexture.getHeight());
        if( freeMemory <= 12 && availMemory <= 32 ) {
            int width = bitmapTexture.getWidth();
            int height = bitmapTexture.getHeight();
            int scale = 1;

            // Integer division keeps the aspect ratio roughly, since height is divided by the same
            // whole-number scale.
            scale = width / 1024;
            if (freeMemory < 1 && availMemory <= 16) {
                scale = width / 512;
            }
            Log.w("FileBundleQMF", "Texutre Bitmap scale factor="+scale);
            if (scale > 1) {
                width = width / scale;
                height = height / scale;
                bitmapTexture = Bitmap.createScaledBitmap(bitmapTexture, width, height, false);
            }
        }
        bitmapTextures.put(textureName, bitmapTexture);
    }


    /**
     * Removes only the last model and MTL files written; textures exist only as bitmaps and are
     * not written to disk here.
     */
    public void deleteAllFilesCreated() {

        //now delete files created
        if(fileModelData!=null && fileModelData.exists()) {
            fileModelData.delete();
        }

        if(fileObjMTL!=null && fileObjMTL.exists()) {
            fileObjMTL.delete();
        }

    }


    public File getFileModelData() {
        return fileModelData;
    }

    public File getFileObjMTL() {
        // Returns null when no MtlFile entry has been processed.
        Log.e(FileBundleQMF.class.getSimpleName(),"MTL getFileObjMTL="+(fileObjMTL != null ? fileObjMTL.getAbsolutePath() : null));
        return fileObjMTL;
    }


    public FILE_TYPES getFileType() {
        return fileType;
    }
}
