/*
 * Parses an advertise response into a list and counts the adverts not yet downloaded. The JSON is
 * read as one AdvertiseData object, each advert whose hashCode matches an entry in its down_list
 * is flagged downloaded, and the remaining count is kept on the parser for getCount.
 */
package tv.douyu.model.parser;

import com.quamedor.easyapp.parsers.IListParser;
import com.quamedor.easyapp.parsers.ListResult;
import com.quamedor.easyapp.parsers.ObjectResult;
import com.quamedor.easyapp.parsers.Parser;

import java.util.List;

import tv.douyu.model.bean.Advertise;
import tv.douyu.model.bean.AdvertiseData;

public class AdvertiseParser implements IListParser<Advertise> {

    /**
     * Written only when parsing yields an object, so after a failed parse it still holds the
     * previous call's value; read it after parse, not before.
     */
    private int count;

    public int getCount() {
        return count;
    }

    @Override
    public ListResult<Advertise> parse(String json) {
        ObjectResult<AdvertiseData> objectResult;
        ListResult<Advertise> listResult = new ListResult<>();
        AdvertiseData advertiseData;
        List<Advertise> adver_list;
        List<Integer> down_list;
        int counter = 0;

        // Reads the whole payload as one AdvertiseData object; the advert list and the
        // downloaded-id list both come from that object.
        objectResult = Parser.parseObject(json, AdvertiseData.class, "error", "data", "data");
        if (objectResult.getObject() != null) {
            advertiseData = objectResult.getObject();
            adver_list = advertiseData.getData();
            down_list = advertiseData.getDown_list();
            // With no adverts the count stays 0 and the result list may be null; with adverts but
            // no down_list, every advert counts.
            if (adver_list != null && adver_list.size() > 0) {
                counter = adver_list.size();
                if (down_list != null && down_list.size() > 0) {
                    // Each advert is checked against every downloaded id. For example, 5 adverts
                    // where 2 hash to ids in down_list gives a count of 3, and those 2 are flagged
                    // downloaded.
                    for (int adverIndex = 0; adverIndex < adver_list.size(); adverIndex++) {
                        for (int downIndex = 0; downIndex < down_list.size(); downIndex++) {
                            if (adver_list.get(adverIndex).hashCode() == down_list.get(downIndex)) {
                                adver_list.get(adverIndex).setDownloaded(true);
                                counter--;
                            }
                        }
                    }
                }
            }
            // The flag and message come from the object result, so callers see the same status the
            // object parse reported.
            listResult.setFlag(objectResult.getFlag());
            listResult.setList(adver_list);
            listResult.setMessage(objectResult.getMessage());
            this.count = counter;
        }

        return listResult;
    }
}
