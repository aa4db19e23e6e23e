/*
 * Turns a JSON text given at construction into contact records or into a three-field profile
 * array. parseJson reads the "data" array and appends one CommonContactsData per element to the
 * contactsData list, so calling it twice appends the same entries again. parseMyInfoJson reads
 * top-level email, name and id. Both print and then swallow JSONException.
 */
package JsonParsing;

import selnevik.vms.structs.CommonContactsData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

    private String response="";
    /**
     * Keeps growing across parseJson calls; setContactsData swaps in the list that later parses
     * append to.
     */
    private ArrayList<CommonContactsData> contactsData = new ArrayList<CommonContactsData>();

    public JsonParser(){

    }

    public JsonParser(String response){
        this.response = response;
    }

    public ArrayList<CommonContactsData> getContactsData() {
        return contactsData;
    }

    public void setContactsData(ArrayList<CommonContactsData> contactsData) {
        this.contactsData = contactsData;
    }

    /**
     * A failure partway through the array keeps the elements already added, since the exception
     * only stops the loop.
     */
    public void parseJson(){
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for(int i=0;i<jsonArray.length();i++){
                JSONObject json = jsonArray.getJSONObject(i);
                String name = json.getString("name");
                long number = json.getLong("id");
                // The numeric id becomes the stored number as decimal text, e.g. 1234 gives
                // "1234".
                String number_str = ""+number;
                CommonContactsData dt = new CommonContactsData();
                dt.setName(name);
                dt.setNumber(number_str);
                // Every parsed contact gets type 3.
                dt.setContact_type(3);
                contactsData.add(dt);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns {email, name, id as text}; on a JSONException all three are empty strings.
     */
    public String[] parseMyInfoJson(){
        String[] myInfo = new String[3];
        try {
            JSONObject jsonObject = new JSONObject(response);
            String mail = jsonObject.getString("email");
            String name = jsonObject.getString("name");
            long id = jsonObject.getLong("id");
            if(mail==null){
                mail = "";
            }

            if(name==null){
                name	= "";
            }

            // An id of -1 is reported as "0".
            if(id==-1){
                id = 0;
            }

            myInfo[0] = mail;
            myInfo[1] = name;
            myInfo[2] = ""+id;

        } catch (JSONException e) {
            e.printStackTrace();
            myInfo[0] = "";
            myInfo[1] = "";
            myInfo[2] = "";

        }
        return myInfo;
    }

}
