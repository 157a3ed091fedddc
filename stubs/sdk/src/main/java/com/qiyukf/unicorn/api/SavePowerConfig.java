// Stand-in for the Qiyu customer-service SDK, which no registry serves: power-saving options (the
// defaults).
package com.qiyukf.unicorn.api;

public class SavePowerConfig {
}
