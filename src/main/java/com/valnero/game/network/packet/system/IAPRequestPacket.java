/*
 * Carries an in-app purchase request as a purchase token followed by a sku, both read with
 * getNext(true). The field named token shadows the method parameter, so parse and build must use
 * this.token to reach the field.
 */
package com.valnero.game.network.packet.system;

import com.valnero.game.network.packet.util.TokenUtils;

public class IAPRequestPacket extends SystemPacket{
    public static final String GOLD1$ = "gold28k";
    public static final String GOLD2$ = "gold56k";
    public static final String GOLD5$ = "gold140k";
    public static final String GOLD10$ = "gold280k";

    /**
     * PURCHASE_COMPLETED (10) is the only status constant this class defines.
     */
    public static final int PURCHASE_COMPLETED = 10;

    public String sku;
    public String token;

    public IAPRequestPacket() {
        super(IAPREQUEST_ID);
    }

    @Override
    protected void parse(TokenUtils token) {
        this.token = token.getNext(true);
        sku = token.getNext(true);
    }
    @Override
    protected TokenUtils build(TokenUtils token) {
        return token.append(this.token).append(sku);
    }
}
