package app.avchat.attachment;

public class TextAttachment extends BaseAttachment {
    public String text;

    public TextAttachment() {
        // Type 0, also the fallback the parser uses for unknown type codes.
        super(0);
    }

    @Override
    public void unpackData(c.c.a.e object) {
        text = object.a();
    }

    @Override
    public c.c.a.e packData() {
        c.c.a.e object = null;
        try {
            // If text does not parse, packData returns null and toJson leaves data out.
            object = c.c.a.a.a(text);
        } catch (Exception e) {
        }
        return object;
    }
}
