/*
 * Parses a consultation reply JSON string into a situation analysis and an advice section, each
 * with text, a list of voice URLs and a list of picture URLs. parserJson creates empty lists,
 * attaches them to the entity, and then fills them in place from the JSON. On any JSON error it
 * discards the whole result and returns null.
 */
package com.pribelio.usereasyhin.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsultSuggestEntity {

    private String analysisText; // 状况分析文字
    private ArrayList<String> analysisVoiceList; // 状况分析语音
    private ArrayList<String> analysisImgList; // 状况分析图文

    private String suggestText; // 建议文字
    private ArrayList<String> suggestVoiceList; // 建议语音
    private ArrayList<String> suggestImgList; // 建议图文

    public String getAnalysisText() {
        return analysisText;
    }

    public void setAnalysisText(String analysisText) {
        this.analysisText = analysisText;
    }

    public ArrayList<String> getAnalysisVoiceList() {
        return analysisVoiceList;
    }

    public void setAnalysisVoiceList(ArrayList<String> analysisVoiceList) {
        this.analysisVoiceList = analysisVoiceList;
    }

    public ArrayList<String> getAnalysisImgList() {
        return analysisImgList;
    }

    public void setAnalysisImgList(ArrayList<String> analysisImgList) {
        this.analysisImgList = analysisImgList;
    }

    public String getSuggestText() {
        return suggestText;
    }

    public void setSuggestText(String suggestText) {
        this.suggestText = suggestText;
    }

    public ArrayList<String> getSuggestVoiceList() {
        return suggestVoiceList;
    }

    public void setSuggestVoiceList(ArrayList<String> suggestVoiceList) {
        this.suggestVoiceList = suggestVoiceList;
    }

    public ArrayList<String> getSuggestImgList() {
        return suggestImgList;
    }

    public void setSuggestImgList(ArrayList<String> suggestImgList) {
        this.suggestImgList = suggestImgList;
    }

    /**
     * Expects a top-level object that holds an analysis object and an advice object. A string that
     * is not valid JSON fails at the JSONObject constructor, and the method returns null.
     */
    public static ConsultSuggestEntity parserJson(String data) {
        ConsultSuggestEntity consultSuggestEntity = new ConsultSuggestEntity();

        ArrayList<String> analysisVoiceList = new ArrayList<String>();
        ArrayList<String>  analysisImgList = new ArrayList<String>();

        ArrayList<String> suggestVoiceList = new ArrayList<String>();
        ArrayList<String> suggestImgList = new ArrayList<String>();

        // The lists are attached before parsing and filled afterwards through the same references,
        // so the entity sees every item added below without another setter call.
        consultSuggestEntity.setAnalysisVoiceList(analysisVoiceList);
        consultSuggestEntity.setAnalysisImgList(analysisImgList);

        consultSuggestEntity.setSuggestVoiceList(suggestVoiceList);
        consultSuggestEntity.setSuggestImgList(suggestImgList);
        try {
            JSONObject jsonData = new JSONObject(data);
            // getJSONObject is strict: a missing or non-object "analysis" (or "advice" further
            // down) throws, and the method returns null. optString and optJSONArray, by contrast,
            // tolerate absent keys.
            JSONObject analysisJson = jsonData.getJSONObject("analysis");
            consultSuggestEntity.setAnalysisText(analysisJson.optString("textContent"));

            // An absent or non-array voiceUrls key leaves this list empty instead of failing.
            // Items are appended in array order, and the same pattern repeats for picUrls and for
            // the advice section.
            JSONArray analysisVoiceListJson = analysisJson.optJSONArray("voiceUrls");
            if(analysisVoiceListJson != null) {
                for(int i = 0; i < analysisVoiceListJson.length(); i ++ )
                {
                    analysisVoiceList.add(analysisVoiceListJson.getString(i));
                }
            }

            JSONArray analysisImgListJson = analysisJson.optJSONArray("picUrls");
            if(analysisImgListJson != null) {
                for(int i = 0; i < analysisImgListJson.length(); i++) {
                    analysisImgList.add(analysisImgListJson.getString(i));
                }
            }

            // The analysis fields are already set when this line runs. If advice is missing, the
            // exception path still throws them away by returning null.
            JSONObject suggestJson = jsonData.getJSONObject("advice");
            consultSuggestEntity.setSuggestText(suggestJson.optString("textContent"));
            JSONArray suggestVoiceListJson = suggestJson.optJSONArray("voiceUrls");
            if(suggestVoiceListJson != null) {
                for(int i = 0; i < suggestVoiceListJson.length(); i ++ )
                {
                    suggestVoiceList.add(suggestVoiceListJson.getString(i));
                }
            }

            JSONArray suggestImgListJson = suggestJson.optJSONArray("picUrls");
            if(suggestImgListJson != null) {
                for(int i = 0; i < suggestImgListJson.length(); i++) {
                    suggestImgList.add(suggestImgListJson.getString(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Null tells the caller that parsing failed, and any partly filled data is dropped.
            // For example, a valid analysis with no advice object gives null.
            consultSuggestEntity = null;
        }
        return consultSuggestEntity;
    }

}
