package com.galnero;

import org.json.JSONObject;

public class DetailData {
    Zip zip;
    /**
     * Reads the section's JSON entry and returns the details of enKey from its "DR" object as
     * JSON text. A missing entry, key or zip, or any error, gives "".
     */
    public String get(String zippath,String filepath,String enKey){
        if(zip == null )
            zip = new Zip();
        try{

            byte[] fileData = zip.readZipEntry(  zippath,filepath);
            if(fileData!=null){
                String fileContent = new String(fileData, "UTF-8");

                JSONObject jsonObject = new JSONObject(fileContent);

                JSONObject dr = jsonObject.optJSONObject("DR");

                if (dr != null) {
                    JSONObject detail = dr.optJSONObject(enKey);
                    if(detail != null){
                        return detail.toString();
                    }
                }
            }

        }catch (Exception err){
        }
        return "";
    }

}
