package com.ixtenix.o7sdk;

public final class R {
    private R() {}

    public static final class bool {

        public static final int ignore_paying_user;
        static {
            ignore_paying_user = 2130968579;
        }
        private bool() {}
    }

    public static final class xml {
        public static final int network_security_config = 2131820555;

        private xml() {}
    }
}
