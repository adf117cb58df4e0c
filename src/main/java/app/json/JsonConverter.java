package app.json;

/**
 * The sticker presenter's JSON converter. It only holds one; the sticker pages come already parsed
 * from the photo API, so nothing converts through it.
 */
public class JsonConverter {
}
