/*
 * Parses a JSON response string and exposes its data field, either raw or as nested JSON holding a
 * file URL. A parse failure leaves result null, so both getters then return an empty string.
 */
package entity;

import org.json.JSONObject;

public class FileConfigEntity {
    private JSONObject result;
    private String META="meta";
    private String ERROR_CODE="error_code";
    private String ERROR_MESSAGE="error_message";
    private String DATA="data";
    private String FILE_URL="file_url";

    public FileConfigEntity(String jsonString){
        try {
            result = new JSONObject(jsonString);
        }catch (Throwable ex){ex.printStackTrace();}
    }
    public String getData(){
        try {
            if (result!=null&&result.has(DATA)){
                return result.getString(DATA);
            }
        }catch (Throwable ex){ex.printStackTrace();}
        return "";
    }
    public String getFileUrl(){
        try {
            if (result!=null&&result.has(DATA)) {
                // getString turns the data value into text, which is parsed again, so a data value
                // that is not a JSON object lands in the catch and yields an empty string.
                JSONObject data=new JSONObject(result.getString(DATA));
                if (data.has(FILE_URL)){
                    return data.getString(FILE_URL);
                }
            }
        }catch (Throwable ex){ex.printStackTrace();}
        return "";
    }
}
