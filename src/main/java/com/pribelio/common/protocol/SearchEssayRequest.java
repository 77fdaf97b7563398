/*
 * Sends an article keyword search (command 0x17F) and builds one EssayEntry per item in
 * knowledge_list. Each entry wraps a ColumnListRequest.Essay and carries the words from word_list
 * as tags. After parsing, filterSearchEssayResult uses findFirstWord to pick, for each entry, the
 * earliest tag found in its title and the earliest found in its summary.
 */
package com.pribelio.common.protocol;

import android.content.Context;

import com.pribelio.common.entity.EssayEntry;

import java.util.ArrayList;
import java.util.List;

public class SearchEssayRequest extends Request<List<EssayEntry>> {
    private String mKeyword;
    private int mPageIndex;

    public SearchEssayRequest(Context context) {
        super(context);
        setCmdId(0x17F);
    }

    public void setKeyword(String keyword) {
        this.mKeyword = keyword;
    }

    public void setPageIndex(int pageIndex) {
        this.mPageIndex = pageIndex;
    }

    @Override
    public int onPacket(PacketBuff packet) {
        packet.putString("keyword", mKeyword);
        packet.putInt("page_index", mPageIndex);
        return 0;
    }

    @Override
    public List<EssayEntry> parserResponse(PacketBuff packet) throws ErrorResponse, InvalidProtocolBufferException {
        ArrayList<EssayEntry> essayList = new ArrayList<EssayEntry>();
        ProtocolEntityArray entityArray = packet.getEntityArray("knowledge_list");
        for (int i = 0, len = entityArray.length(); i < len; i++) {
            ProtocolEntity entity = entityArray.get(i);
            EssayEntry essayEntry = new EssayEntry();
            ColumnListRequest.Essay essay = new ColumnListRequest.Essay();
            essay.setId(entity.getInt("knowledge_id"));
            essay.setEssayTitle(entity.getString("knowledge_title"));
            essay.setEssayCreateTime(entity.getString("knowledge_create_time"));
            essay.setSummaryImgUrl(entity.getString("summary_pic"));
            essay.setEssaySummary(entity.getString("knowledge_summary"));
            essay.setEssayUrl(entity.getString("knowledge_addr"));
            essay.setReviewNum(entity.getInt("comment_cnt"));
            essay.setPraiseNum(entity.getInt("good_cnt"));
            essay.setRead_cnt(entity.getInt("read_cnt"));
            essay.setShare_cnt(entity.getInt("share_cnt"));
            essay.setWeight_num(entity.getLong("weight_num"));
            essayEntry.essay = essay;
            // word_list is read from the packet, not from the current entity, so every entry
            // receives the same list of tags.
            ProtocolEntityArray array = packet.getEntityArray("word_list");
            for (int j = 0; j < array.length(); j++) {
                ProtocolEntity e = array.get(j);
                essayEntry.tags.add(e.getString("match_word"));
            }
            essayList.add(essayEntry);
        }
        // This runs only after every entry is built, because it needs each entry's tags and essay.
        filterSearchEssayResult(essayList);
        return essayList;
    }

    private void filterSearchEssayResult(List<EssayEntry> result) {
        for (EssayEntry entry : result) {
            // title gets the tag that appears first in the essay title, and imageUrl gets the tag
            // that appears first in the summary. Either is null when no tag occurs.
            entry.title = findFirstWord(entry.tags, entry.essay.getEssayTitle());
            entry.imageUrl = findFirstWord(entry.tags, entry.essay.getEssaySummary());
        }
    }

    // Returns the tag that occurs earliest in the content, or null if none occurs.
    private String findFirstWord(List<String> tags, String content) {
        int index = -1;
        String word = null;
        for (String tag : tags) {
            // indexOf returns -1 when the tag is absent, so such tags are skipped.
            int i = content.indexOf(tag);
            if (i != -1) {
                if (index == -1) {
                    word = tag;
                    index = i;
                } else if (index > i) {
                    word = tag;
                    index = i;
                }
            }
        }
        return word;
    }
}
