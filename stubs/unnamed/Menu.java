package unnamed;

/**
 * Stand-in for the SMS billing service's answer to a purchase request. No billing service is
 * reached: it offers no primary number, so the game sends to the backup pair, built here from the
 * request's own codes, as one SMS at the full price.
 */
public class Menu {

    private final String number;
    private final String content;
    private final int price;

    private Menu(String number, String content, int price) {
        this.number = number;
        this.content = content;
        this.price = price;
    }

    public static Menu request(String sp, String service, String channel, String code, String price) {
        return new Menu(sp + service, channel + code + price, Integer.parseInt(price));
    }

    public String getLastMessage() { return null; }

    public String getSmsContent() { return null; }

    public String getBackupNumber() { return number; }

    public String getBackupContent() { return content; }

    public String getMessageBody() { return ""; }

    public int getCursorX() { return 1; }

    public int getCursorY2() { return price; }
}
