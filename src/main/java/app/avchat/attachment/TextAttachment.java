/*
 * Fallback attachment for unrecognised type tags. It stores the data object as a JSON string and
 * parses it back in packData, so the data survives a round trip while the tag written back is 0.
 */
package app.avchat.attachment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class TextAttachment extends BaseAttachment {
    public String text;

    public TextAttachment() {
        super(0);
    }

    @Override
    public void unpackData(JSONObject object) {
        text = object.toJSONString();
    }

    @Override
    public JSONObject packData() {
        JSONObject object = null;
        try {
            object = JSON.parseObject(text);
        } catch (Exception e) {
        }
        return object;
    }
}
