/*
 * Builds a completion keyword list from a JSON entry read from a zip: its KR object maps a prefix
 * word to an array of keywords, and ".*" holds the general list used when no prefix matches.
 */
package com.galnero;

import io.github.rosemoe.sora.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class keyWord {
    Zip zip;
    /**
     * Example: "local : x" becomes local:x and looks up KR.local; an unknown key with no colon or
     * an empty prefix gives the general list, while pr: with no KR.pr gives an empty array.
     * Exceptions become a one-element error array.
     */
    public String[] get(String zippath,String filepath,String _pre){
        ArrayList<String> list = new ArrayList<>();
        ArrayList<String> generalList = new ArrayList<>();
        // Kept per keyWord, so its byte cache spares later calls from rereading the entry.
        if(zip == null )
            zip = new Zip();
        try{

            byte[] fileData = zip.readZipEntry(  zippath,filepath);
            if(fileData!=null){
                String fileContent = new String(fileData, "UTF-8");

                JSONObject jsonObject = new JSONObject(fileContent);

                JSONObject kr = jsonObject.optJSONObject("KR");

                if (kr != null) {
                    // The general list is read wherever ".*" stands, and the prefix is looked up once.
                    if(kr.has(".*")){
                        generalList = getList(kr.getJSONArray(".*"));
                    }
                    _pre = _pre.replaceAll(" ","");
                    String []pre = _pre.split(":");
                    if(!_pre.equals("") && pre.length>=1) {
                        list = getList(kr.optJSONArray(pre[0]));
                    }
                }
            }

        }catch (Exception err){
            list.add("error："+err.getMessage());
            return list.toArray(new String[0]);
        }
        // 没有匹配到前缀且不含冒号时使用通用关键字
        if(list.size()==0 && !_pre.contains(":")){
            list = generalList;
        }

        return list.toArray(new String[0]);
    }
    private ArrayList<String> getList(JSONArray jsonArray){
        ArrayList<String> list = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(jsonArray.optString(i));
            }
        }
        return list;
    }

}
